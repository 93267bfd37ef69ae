package com.ZenneTro.lib;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Numeric field that re-masks its text after every edit, keeping four decimal places after a comma
 * and dots between thousands.
 */
public class floatEditText extends EditText 
{
	private boolean ib_update;
	/**
	 * Field initializers run before the constructor bodies, so the listener exists when
	 * ComponenteInicializar installs it.
	 */
	private final KeylistenerNumber io_key_listener = new KeylistenerNumber();
	
	private class KeylistenerNumber extends NumberKeyListener 
	{
		// Caracteres aceitos pelo campo: apenas dígitos
		@Override
		protected char[] getAcceptedChars()
		{
			char[] actc = {'0','1','2','3','4','5','6','7','8','9'};
			return actc;
		}

		// Método a ser herdado para definir o tipo do teclado a ser mostrado
		// Neste caso irei definir um teclado númerico
		@Override
		public int getInputType() 
		{
			return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
		}
	}
	
	public floatEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		ComponenteInicializar();
	}

	public floatEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		ComponenteInicializar();
	}

	public floatEditText(Context context)
	{
		super(context);

		ComponenteInicializar();
	}

	private void ComponenteInicializar()
	{
		// The digit-only listener means separators come only from the mask. The default "0.0000"
		// is 6 characters, so the selection index must change with it. The default is set before
		// the watcher is added, so it is not re-masked.
		this.setKeyListener(io_key_listener);

		// Define valor Default
		setText("0.0000");

		// Move o cursor para a última casa
		setSelection(6);

		//
		// Define o Listener quando Houver mudança de texto
		//
		addTextChangedListener( new TextWatcher()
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
				// Worked example: typing to digits 123456789 gives "12345,6789", then
				// "12.345,6789".
				final String ls_valor_original = s.toString();
				
				// setText below fires this method again; the flag makes that nested call return
				// once instead of masking twice.
				if (ib_update) 
				{
					ib_update = false;
					return;
				}
				
				// Text of 12 or more characters is left unformatted. Below that there are at most
				// 11 digits, so Long.valueOf cannot overflow.
				if ( ls_valor_original.length() < 12 )
				{
					// Limpa de String de símbolos
					StringBuffer ls_mascara = new StringBuffer();
					// Strips the comma and dots of the previous mask, so already-formatted text
					// can be masked again.
					ls_mascara.append( ls_valor_original.replaceAll("[^0-9]*", "") );

					// Campo vazio é tratado como zero
					if ( ls_mascara.length() == 0 )
						ls_mascara.append("0");
					
					// Remove zeros à esquerda
					Long ln_number = Long.valueOf(ls_mascara.toString());
					// Removes leading zeros, so "0,0042" becomes 42 before being padded back.
					ls_mascara.replace(0, ls_mascara.length(), ln_number.toString() );
	
					// Adiciona zeros à esquerda e acrescenta ponto decimal
					if ( ls_mascara.length() < 5 )
						switch( ls_mascara.length() )
						{
							// Pads to four decimals: 5 becomes "0,0005", and 4 digits such as 1234
							// become "0,1234".
							case 1:
								ls_mascara.insert(0, "0").insert(0, "0").insert(0, "0").insert(0, ",").insert(0, "0");
								break;
							case 2:
								ls_mascara.insert(0, "0").insert(0, "0").insert(0, ",").insert(0, "0");
								break;
							case 3:
								ls_mascara.insert(0, "0").insert(0, ",").insert(0, "0");
								break;
							case 4:
								ls_mascara.insert(0, ",").insert(0, "0");
								break;
						}
					else
						ls_mascara.insert(ls_mascara.length()-4, ",");
	
					// Adiciona pontos para separação dos milhares
					if (ls_mascara.length() > 8) 
					{
						// A length over 8 means at least four integer digits, so a dot goes before
						// the last three of them.
						ls_mascara.insert(ls_mascara.length() - 8, '.');
	
						if (ls_mascara.length() > 12) 
							ls_mascara.insert(ls_mascara.length() - 12, '.');
					}
					
					ib_update = true;
					setText(ls_mascara);
					setSelection(ls_mascara.length());
				}
			}		
		} ); // Fim do Listener
	}
}
