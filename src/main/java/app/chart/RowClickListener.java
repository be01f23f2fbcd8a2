/*
 * Handles taps on table rows in four screens and chooses the behaviour by kind. Kinds 0 and 1 flip
 * an enabled flag in a settings dialog's list and rebuild that dialog's table with the tapped row
 * highlighted. Kind 2 and every other kind mark the row in AspectFragment or ChartFragment,
 * rebuild its table, encode the row's data into the controller's selected object and let the chart
 * view react. The target and owner fields are untyped, so each branch casts them to what its
 * constructor call passed, and a kind that does not match them throws ClassCastException.
 */
package app.chart;

import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.fenrevia.fenrevia.AwAspectView;
import com.fenrevia.fenrevia.AwHoroscopeView;

import app.astro.ChartController;
import app.ui.AspectFragment;
import app.ui.ChartFragment;
import app.util.Constants;
import app.util.GlobalState;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class RowClickListener implements View.OnClickListener {
    public final int kind;

    // 0: AspectSettingsFragment, 1: PlanetSettingsFragment, 2: AspectFragment, other: ChartFragment
    public final Object target;
    public final Object owner;
    public final View root;
    public final int index;

    /**
     * Used for kind 2 and the default branch: target is the fragment and owner is the
     * ChartController.
     */
    public RowClickListener(Fragment target, View root, int index, ChartController owner, int kind) {
        this.kind = kind;
        this.target = target;
        this.root = root;
        this.index = index;
        this.owner = owner;
    }

    /**
     * Used for kinds 0 and 1: target is the row's data (an AspectItem, or a Ref.ObjectRef holding
     * a PlanetEntry) and owner is the dialog. In this constructor, root and index swap places in
     * the argument list.
     */
    public RowClickListener(Object target, DialogFragment owner, int index, View root, int kind) {
        this.kind = kind;
        this.target = target;

        this.owner = owner;
        this.index = index;
        this.root = root;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: { // AspectSettingsFragment
                final AspectSettingsFragment.AspectItem item = (AspectSettingsFragment.AspectItem) target;
                final AspectSettingsFragment fragment = (AspectSettingsFragment) owner;
                final int n = index;
                final View vRoot = root;

                Intrinsics.checkNotNullParameter(item, "$data");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(vRoot, "$root");

                // Toggle enabled state
                item.enabled = item.enabled ^ true;

                // Update backing list
                fragment.aspects.set(n, item);
                // Set before the rebuild because populateTable reads it to decide which row to
                // highlight.
                fragment.selectedIndex = n;

                // Rebuild table
                if (fragment.dataTable != null) {
                    fragment.dataTable.removeAllViews();
                }

                // populateTable creates a new dataTable, so the refresh calls below act on the new
                // table, not the one just cleared.
                fragment.populateTable(vRoot);

                // Force refresh
                if (fragment.dataTable != null) {
                    fragment.dataTable.invalidate();
                }
                if (fragment.dataTable != null) {
                    fragment.dataTable.refreshDrawableState();
                }

                // Persist selection
                fragment.selectedIndex = n;
                vRoot.invalidate();
                break;
            }

            case 1: { // PlanetSettingsFragment
                // The entry arrives wrapped in a Ref.ObjectRef, so the element is read at tap time
                // rather than when the listener was created.
                final Ref.ObjectRef<PlanetSettingsFragment.PlanetEntry> holder = (Ref.ObjectRef<PlanetSettingsFragment.PlanetEntry>) target;
                final PlanetSettingsFragment fragment = (PlanetSettingsFragment) owner;
                final int n = index;
                final View vRoot = root;

                Intrinsics.checkNotNullParameter(holder, "$data");
                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(vRoot, "$root");

                // Toggle selected entry
                PlanetSettingsFragment.PlanetEntry data = holder.element;
                data.enabled = data.enabled ^ true;

                // Update backing list
                fragment.planets.set(n, data);
                // Set before buildPlanetRows so that the rebuilt rows can use it.
                fragment.selectedIndex = n;

                // Rebuild rows
                if (fragment.dataTable != null) {
                    fragment.dataTable.removeAllViews();
                }

                fragment.buildPlanetRows(vRoot);

                // Force refresh
                if (fragment.dataTable != null) {
                    fragment.dataTable.invalidate();
                }
                if (fragment.dataTable != null) {
                    fragment.dataTable.refreshDrawableState();
                }

                // Persist selection
                fragment.selectedIndex = n;
                vRoot.invalidate();
                break;
            }

            case 2: { // AspectFragment
                final AspectFragment fragment = (AspectFragment) target;
                final int n = index;
                final View vRoot = root;
                final ChartController controller = (ChartController) owner;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(vRoot, "$root");
                Intrinsics.checkNotNullParameter(controller, "$awObjects");

                // Update selected row index
                fragment.setSelectedIndex(n);

                // Rebuild the aspect table
                if (fragment.aspectTable != null) {
                    fragment.aspectTable.removeAllViews();
                }

                fragment.populateAspects(vRoot);

                // Force refresh
                if (fragment.aspectTable != null) {
                    fragment.aspectTable.invalidate();
                }
                if (fragment.aspectTable != null) {
                    fragment.aspectTable.refreshDrawableState();
                }

                // Extract selected aspect metadata
                Object packedValueObj = fragment.getAspectValues().get(n);
                Intrinsics.checkNotNullExpressionValue(packedValueObj, "_rowDataArry.get(index)");
                int packed = ((Number) packedValueObj).intValue();

                // Bit layout of a packed value: bits 0-5 are bodyA, 6-13 bodyB, 14-17 aspect and
                // 18-31 orb. For example, 33091 = 3 + (5 << 6) + (2 << 14) decodes to bodyA 3,
                // bodyB 5, aspect 2 and orb 0.
                int bodyA = packed & 63;
                int bodyB = (packed >> 6) & 255;
                int aspect = (packed >> 14) & 15;
                int orb = (packed >> 18) & 16383;

                // Re-pack with masked values
                int mask = GlobalState.mask;
                // The value is re-encoded, with mask applied to bodyB and orb, only when
                // isSingleChart is false. Otherwise the packed value is stored exactly as it was
                // read.
                if (!controller.getModel().isSingleChart()) {
                    packed = Constants.encode(bodyA, bodyB & mask, aspect, mask & orb);
                }

                // Update the selected object
                controller.getSelectedObject().selection = packed;

                // Update aspect view
                AwAspectView aspectView = fragment.aspectView;
                Intrinsics.checkNotNull(aspectView);

                // When the view reports an update, the row selection is cleared, the layout is
                // refreshed and the view's old selection is reset to -1 before it redraws.
                boolean updated = aspectView.updateView(controller);
                if (updated) {
                    fragment.setSelectedIndex(-1);
                    fragment.refreshLayout();

                    AwAspectView aspectViewInstance = fragment.aspectView;
                    Intrinsics.checkNotNull(aspectViewInstance);

                    aspectViewInstance.setOldSelection(-1);

                    View viewInstance = fragment.aspectView;
                    Intrinsics.checkNotNull(viewInstance);

                    viewInstance.invalidate();
                }
                break;
            }

            default: { // ChartFragment
                final ChartFragment fragment = (ChartFragment) target;
                final int n = index;
                final View vRoot = root;
                final ChartController controller = (ChartController) owner;

                Intrinsics.checkNotNullParameter(fragment, "this$0");
                Intrinsics.checkNotNullParameter(vRoot, "$root");
                Intrinsics.checkNotNullParameter(controller, "$awObjects");

                // Update selected row index
                fragment.setSelectedRow(n);

                // Rebuild the chart table
                if (fragment.getChartTable() != null) {
                    fragment.getChartTable().removeAllViews();
                }

                fragment.buildPlanetTable(vRoot);

                // Force refresh
                if (fragment.getChartTable() != null) {
                    fragment.getChartTable().invalidate();
                }
                if (fragment.getChartTable() != null) {
                    fragment.getChartTable().refreshDrawableState();
                }

                // Resolve chart id
                Object chartIdObj = fragment.getPlanetIds().get(n);
                Intrinsics.checkNotNullExpressionValue(chartIdObj, "_rowIdArry.get(n)");
                int chartId = ((Number) chartIdObj).intValue();

                int mask = GlobalState.mask;
                // Ids below 37 are encoded with a first value of 4 and the id as it is. Ids of 37
                // and above use 8, with the id masked by GlobalState.mask.
                if (chartId < 37) {
                    controller.getSelectedObject().selection =
                            Constants.encode(4, chartId, 0, 0);
                } else {
                    controller.getSelectedObject().selection =
                            Constants.encode(8, chartId & mask, 0, 0);
                }

                // Update chart view
                AwHoroscopeView horoscopeView = fragment.getHoroscopeView();
                Intrinsics.checkNotNull(horoscopeView);

                boolean updated = horoscopeView.updateView(controller);
                // On an update, the row selection is cleared, the whole view is rebuilt from the
                // fragment's root view and the horoscope view's old selection is reset to -1.
                if (updated) {
                    fragment.setSelectedRow(-1);

                    View rootView = fragment.getRootView();
                    Intrinsics.checkNotNull(rootView);

                    fragment.buildView(rootView);

                    AwHoroscopeView horoscopeViewInstance = fragment.getHoroscopeView();
                    Intrinsics.checkNotNull(horoscopeViewInstance);

                    horoscopeViewInstance.setOldSelection(-1);
                }
                break;
            }
        }
    }
}
