/*
 * Single-choice dialog over a list of campaigns, each row shown as name and description. The
 * selection starts at the campaign already stored on TranslationManager. Tapping a row only
 * updates chosen; Apply stores that campaign and passes showCheckout and position back to the
 * listener. The caller sets listener and the public fields before showing, and updateCoupons can
 * change the list while the dialog is open by refilling the adapter in place.
 */
package com.ixravel.cart.views;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixravel.solosdk.api.models.objects.Campaign;

import java.util.ArrayList;
import java.util.List;

import managers.TranslationManager;

/** The campaigns on offer: apply keeps the one chosen, remove drops the campaign, close leaves it as it is. */
public class DigitalCouponsDialog extends DialogFragment {
    public interface Listener {
        void onApply(boolean showCheckout, int itemPosition);
        void onRemove();
        void onClose();
    }

    public boolean showCheckout;
    public List<Campaign> digitalCoupons = new ArrayList<>();
    public Listener listener;
    public int position;
    private ArrayAdapter<String> names;
    /**
     * Index into digitalCoupons of the selected row; stays 0 when no campaign matches the current
     * one.
     */
    private int chosen;

    private List<String> names() {
        List<String> list = new ArrayList<>();
        for (Campaign campaign : digitalCoupons) list.add(campaign.getAttributes().getName() + " - " + campaign.getAttributes().getDescription());
        return list;
    }

    /** New campaigns for the open dialog. */
    public void updateCoupons(boolean showCheckout, boolean append, int position, List<Campaign> coupons) {
        this.showCheckout = showCheckout;
        this.position = position;
        // Without append, the old list is replaced; with append, two shown campaigns plus one new
        // one give three rows.
        if (!append) digitalCoupons = new ArrayList<>();
        digitalCoupons.addAll(coupons);
        // names exists only after onCreateDialog, so before that only the list changes, and the
        // rows are built from it later.
        if (names != null) {
            names.clear();
            names.addAll(names());
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TranslationManager translations = TranslationManager.getInstance();
        names = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_single_choice, names());
        Campaign current = translations.getCampaign();
        // Matches by id, so a different object for the same campaign is still preselected; if
        // several match, the last one wins, and a null current leaves chosen as it was.
        for (int i = 0; i < digitalCoupons.size(); i++) if (current != null && digitalCoupons.get(i).id.equals(current.id)) chosen = i;
        return new AlertDialog.Builder(requireContext())
                .setTitle(translations.getTranslation("promotions", "Promotions"))
                .setSingleChoiceItems(names, chosen, (dialog, which) -> chosen = which)
                .setPositiveButton(translations.getTranslation("apply", "Apply"), (dialog, which) -> {
                    translations.setCampaign(digitalCoupons.get(chosen));
                    // listener is dereferenced here and on the other buttons, so it must be set
                    // before any button is tapped.
                    listener.onApply(showCheckout, position);
                })
                .setNeutralButton(translations.getTranslation("coupon_remove", "Remove"), (dialog, which) -> listener.onRemove())
                .setNegativeButton(translations.getTranslation("close", "Close"), (dialog, which) -> listener.onClose())
                .create();
    }
}
