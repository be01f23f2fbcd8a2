/*
 * Selects a row in a country list. On click, if the owner's selectedIndex is null or differs from
 * this listener's index, it asks the owner to refresh the list under root and then records the
 * index.
 */
package app.chart;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final CountryListFragment owner;
    public final View root;
    public final int index;

    @Override
    public final void onClick(View view) {
        Integer selected = this.owner.selectedIndex;
        // A repeat click on the already selected row does nothing.
        if (selected == null || selected != this.index) {
            this.owner.refreshList(this.root, this.index);
            this.owner.selectedIndex = index;
        }
    }

    public ItemClickListener(CountryListFragment owner, int index, View root, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
        this.root = root;
    }
}
