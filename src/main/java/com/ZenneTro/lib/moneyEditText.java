package com.ZenneTro.lib;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Price field: floatEditText's mask with two decimals. The digits typed are cents, shown with a
 * comma before the cents and dots between thousands: 123456 shows as "1.234,56".
 */
public class moneyEditText extends EditText
{
	private boolean ib_update;

	public moneyEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		setKeyListener(DigitsKeyListener.getInstance("0123456789"));
		setText("0,00");
		setSelection(4);

		final DecimalFormat mascara = new DecimalFormat("#,##0.00", new DecimalFormatSymbols(new Locale("pt", "BR")));
		addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{}

			@Override
			public void afterTextChanged(Editable s)
			{
				// setText below fires this again; the flag lets that nested call return.
				if (ib_update)
				{
					ib_update = false;
					return;
				}
				// As in floatEditText, 12 or more characters are left unformatted, so the digits
				// always fit in a long.
				if (s.length() < 12)
				{
					String digitos = s.toString().replaceAll("[^0-9]", "");
					long centavos = digitos.isEmpty() ? 0 : Long.parseLong(digitos);
					String ls_mascara = mascara.format(BigDecimal.valueOf(centavos, 2));
					ib_update = true;
					setText(ls_mascara);
					setSelection(ls_mascara.length());
				}
			}
		});
	}
}
