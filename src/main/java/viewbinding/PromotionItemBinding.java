/*
 * References to the promotional item card's views, set once by the constructor and never
 * reassigned. In the cart, namePromotion shows the free item's name, and promotionDelete removes
 * the applied campaign and hides the card.
 */
package viewbinding;

import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

/** The views of the promotional item card. */
public final class PromotionItemBinding {
    public final AppCompatImageView imagePromotion;
    public final AppCompatTextView modifierItemsPromotion;
    public final AppCompatTextView namePromotion;
    /**
     * CartFragmentTest clicks this and expects the campaign in TranslationManager to be null and
     * the promotional layout hidden.
     */
    public final AppCompatImageButton promotionDelete;
    public final EditText promotionNotes;
    public final LinearLayout promotionNotesContainer;
    public final AppCompatTextView promotionQuantity;
    public final AppCompatTextView totalPricePromotion;

    /**
     * Takes each view in field order; nothing is looked up here.
     */
    public PromotionItemBinding(AppCompatImageView imagePromotion, AppCompatTextView modifierItemsPromotion, AppCompatTextView namePromotion, AppCompatImageButton promotionDelete, EditText promotionNotes, LinearLayout promotionNotesContainer, AppCompatTextView promotionQuantity, AppCompatTextView totalPricePromotion) {
        this.imagePromotion = imagePromotion;
        this.modifierItemsPromotion = modifierItemsPromotion;
        this.namePromotion = namePromotion;
        this.promotionDelete = promotionDelete;
        this.promotionNotes = promotionNotes;
        this.promotionNotesContainer = promotionNotesContainer;
        this.promotionQuantity = promotionQuantity;
        this.totalPricePromotion = totalPricePromotion;
    }
}
