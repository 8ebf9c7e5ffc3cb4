/*
 * Binds each cart line held by the presenter to a row inflated from item_cart_line. The count and
 * each line are read from the presenter on every call, so the rows show whatever the presenter
 * holds at bind time. Each row shows the name, a summary of the chosen size, options and notes, a
 * localized quantity, and a line price from CartManager. Plus, minus, remove and row taps go back
 * to the presenter with the holder's position at click time, not the position from bind time.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.breath.androidapp.R;
import com.ixravel.solosdk.api.models.objects.MenuItem;
import com.ixravel.solosdk.api.models.objects.ModifierItem;

import contract.CartPresenter;
import managers.LanguageManager;
import managers.PriceFormatter;
import managers.CartManager;

/** The cart lines: name, options, quantity with plus and minus, price, remove; a tap edits the line. */
public class CartAdapter extends RecyclerView.Adapter<CartAdapter.Holder> {
    /**
     * Supplies the cart lines and receives every row action.
     */
    private final CartPresenter presenter;

    public CartAdapter(Context context, CartPresenter presenter) { this.presenter = presenter; }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name, options, quantity, price;
        final View plus, minus, remove;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.line_name);
            options = view.findViewById(R.id.line_options);
            quantity = view.findViewById(R.id.line_quantity);
            price = view.findViewById(R.id.line_price);
            plus = view.findViewById(R.id.line_plus);
            minus = view.findViewById(R.id.line_minus);
            remove = view.findViewById(R.id.line_remove);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent for its layout params without attaching, because
        // RecyclerView attaches the row itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_line, parent, false));
    }

    @Override
    public int getItemCount() { return presenter.getCartItems().size(); }

    /** The chosen size and options, by name. */
    private static String options(MenuItem line) {
        StringBuilder text = new StringBuilder();
        String language = LanguageManager.getInstance().getLanguageCode();
        // A selected size is named only when the item offers more than one size, so a single-size
        // item adds nothing here.
        for (ModifierItem size : line.getSizes().getModifierItems()) {
            if (size.getAttributes().isSelected() && line.getSizes().getModifierItems().size() > 1) {
                text.append(size.getAttributes().getTranslatedName().getValue(language));
            }
        }
        for (ModifierItem option : line.getModifierItems()) {
            // A comma goes in only once text exists. For example, size Large with options Milk and
            // Sugar gives "Large, Milk, Sugar", while a single-size item starts with "Milk".
            if (text.length() > 0) text.append(", ");
            text.append(option.getAttributes().getTranslatedName().getValue(language));
        }
        // Notes come after a middle-dot separator, or stand alone when nothing came before, as in
        // "Large, Milk · no ice".
        if (line.getAttributes().getNotes() != null && !line.getAttributes().getNotes().isEmpty()) {
            if (text.length() > 0) text.append(" · ");
            text.append(line.getAttributes().getNotes());
        }
        return text.toString();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MenuItem line = presenter.getCartItems().get(position);
        holder.name.setText(line.getAttributes().getName());
        holder.options.setText(options(line));
        // An empty summary hides the options view, so the row keeps no blank line.
        holder.options.setVisibility(holder.options.length() > 0 ? View.VISIBLE : View.GONE);
        holder.quantity.setText(PriceFormatter.localizeDigits(String.valueOf(line.getAttributes().getQuantity())));
        holder.price.setText(PriceFormatter.formatPrice(CartManager.linePrice(line)));
        // getAdapterPosition is read when the click happens, because the bound position can be
        // stale after inserts or removals; plus and minus pass a change of +1 or -1.
        holder.plus.setOnClickListener(v -> presenter.changeQuantity(holder.getAdapterPosition(), 1));
        holder.minus.setOnClickListener(v -> presenter.changeQuantity(holder.getAdapterPosition(), -1));
        holder.remove.setOnClickListener(v -> presenter.confirmRemoveItem(holder.getAdapterPosition()));
        holder.itemView.setOnClickListener(v -> presenter.editItem(holder.getAdapterPosition()));
    }
}
