// Stand-in for the speed-dial library, whose support-library versions are not served: a small
// working replacement. inflate(menu) makes one action button per menu item, the main button opens
// and closes them, and a tapped action goes to the listener.
package com.leinardi.android.speeddial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupMenu;

/**
 * Plain Buttons in a vertical column: inflate adds one action per menu item above the main button,
 * which shows or hides them; an action closes the dial unless the listener returns true. Unlike
 * the library, the main button is a text Button and nothing animates.
 */
public class SpeedDialView extends LinearLayout {
    public interface OnActionSelectedListener {
        /** Returns true to keep the speed dial open. */
        boolean onActionSelected(SpeedDialActionItem actionItem);
    }

    private final Button mainButton;
    private OnActionSelectedListener listener;
    private boolean open;

    public SpeedDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.END);
        mainButton = new Button(context);
        mainButton.setText("+");
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                show(!open);
            }
        });
        addView(mainButton);
    }

    public void inflate(int menuRes) {
        Menu menu = new PopupMenu(getContext(), this).getMenu();
        new MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            final int id = menu.getItem(i).getItemId();
            Button action = new Button(getContext());
            action.setId(id);
            action.setText(menu.getItem(i).getTitle());
            action.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener == null || !listener.onActionSelected(new SpeedDialActionItem(id))) {
                        show(false);
                    }
                }
            });
            addView(action, getChildCount() - 1);
        }
        show(open);
    }

    public void setOnActionSelectedListener(OnActionSelectedListener listener) {
        this.listener = listener;
    }

    private void show(boolean open) {
        this.open = open;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mainButton) {
                getChildAt(i).setVisibility(open ? VISIBLE : GONE);
            }
        }
        mainButton.setText(open ? "x" : "+");
    }
}
