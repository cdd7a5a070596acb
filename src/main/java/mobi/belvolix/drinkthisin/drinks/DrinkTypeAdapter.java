/*
 * Lists drink types in the row layout shared with the recent-drinks list. Each row gets the type's
 * icon, name, default volume and default percent, and the brand and date fields, which only apply
 * to a logged drink, are hidden.
 */
package mobi.belvolix.drinkthisin.drinks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.model.DrinksType;

public class DrinkTypeAdapter extends ArrayAdapter {
	public DrinkTypeAdapter(Context context, List drinkTypes) {
		super(context, R.layout.list_item_drink, R.id.tvBrand, drinkTypes);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// ArrayAdapter inflates or reuses the row and writes the item's toString into tvBrand;
		// that field is then hidden, so only the fields set below show. Example: a type with
		// volumeDefault 500 and alcoholDefault 5.0 shows "500" and 5.0 passed through
		// format_percent.
		convertView = super.getView(position, convertView, parent);
		DrinksType drinkType = (DrinksType) getItem(position);
		((ImageView) convertView.findViewById(R.id.ivDrink))
				.setImageResource(DrinksType.getIconRes(drinkType.rowId));
		((TextView) convertView.findViewById(R.id.tvDrinkType))
				.setText(drinkType.drinkTypeName);
		((TextView) convertView.findViewById(R.id.tvVolume)).setText(String
				.valueOf(drinkType.volumeDefault));
		((TextView) convertView.findViewById(R.id.tvPercent)).setText(String
				.format(getContext().getString(R.string.format_percent), drinkType.alcoholDefault));
		((TextView) convertView.findViewById(R.id.tvBrand))
				.setVisibility(View.GONE);
		((TextView) convertView.findViewById(R.id.tvDate))
				.setVisibility(View.GONE);
		return convertView;
	}
}
