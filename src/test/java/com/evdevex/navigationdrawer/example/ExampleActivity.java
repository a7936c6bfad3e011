/*
 * Builds a drawer entirely in code inside onCreate. It sets position and transition, a Menu button
 * as main content that toggles the drawer, text views for the header, items and footer, and a
 * toggled listener that writes the open state into the title. It then makes the drawer the
 * Activity's content, which the tests start and read back through the title and views.
 */
package com.evdevex.navigationdrawer.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.evdevex.navigationdrawer.Position;
import com.evdevex.navigationdrawer.SfNavigationDrawer;
import com.evdevex.navigationdrawer.Transition;

/**
 * The README's example: an app's Activity with a Left drawer that slides on top of its content.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Everything is set before setContentView, so the drawer must take its settings while
        // still unattached.
        final SfNavigationDrawer drawer = new SfNavigationDrawer(this);
        drawer.setPosition(Position.Left);
        drawer.setTransition(Transition.SlideOnTop);

        Button menu = new Button(this);
        menu.setText("Menu");
        // The lambda captures drawer, hence final; each click flips the current state.
        menu.setOnClickListener(v -> drawer.ToggleDrawer());
        drawer.setContentView(menu);

        TextView items = new TextView(this);
        items.setText("Inbox\nSent\nTrash");
        drawer.setDrawerContentView(items);
        TextView header = new TextView(this);
        header.setText("Mail");
        drawer.setDrawerHeaderView(header);
        TextView footer = new TextView(this);
        footer.setText("Settings");
        drawer.setDrawerFooterView(footer);

        // The title is what the tests read to see which state the listener reported.
        drawer.setToggledListener((sender, isOpened) -> setTitle(isOpened ? "Menu open" : "Menu closed"));
        setContentView(drawer);
    }
}
