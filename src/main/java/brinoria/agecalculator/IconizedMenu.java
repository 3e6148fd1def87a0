/*
 * Pairs a MenuBuilder with a MenuPopupHelper anchored to one view: callers fill getMenu(), set a
 * listener, then call show(). A chosen item reaches the listener through the builder's callback,
 * and setForceShowIcon(true) makes the popup draw each item's icon.
 */
package brinoria.agecalculator;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.view.menu.MenuPopupHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

/**
 * A popup menu anchored to a view that, unlike PopupMenu, shows its items' icons (the sort menu
 * of the birthday list).
 */
@SuppressLint("RestrictedApi")
public class IconizedMenu {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private final MenuBuilder menu;
    private final MenuPopupHelper popup;
    private OnMenuItemClickListener listener;

    public IconizedMenu(Context context, View anchor) {
        menu = new MenuBuilder(context);
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder m, MenuItem item) {
                // The listener is read at click time, so it may be set after construction; without
                // one the item is reported as not handled.
                return listener != null && listener.onMenuItemClick(item);
            }

            @Override
            public void onMenuModeChange(MenuBuilder m) {
            }
        });
        popup = new MenuPopupHelper(context, menu, anchor);
        popup.setForceShowIcon(true);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        popup.show();
    }

    public void dismiss() {
        popup.dismiss();
    }
}
