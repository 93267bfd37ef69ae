package com.ZenneTro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the address lines of the "lista" extra. Picking one returns "vlRua" (the text before the
 * first comma) and "vlNumero" (the text after it, up to " - "; "" when there is no comma).
 */
public class list_addressActivity extends smartBuyActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_address);

		final ArrayList<String> enderecos = getIntent().getStringArrayListExtra("lista");
		ListView list = (ListView) findViewById(R.id.list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, enderecos));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String endereco = enderecos.get(position);
				int virgula = endereco.indexOf(',');
				String vlRua = endereco;
				String vlNumero = "";
				if (virgula >= 0) {
					vlRua = endereco.substring(0, virgula);
					vlNumero = endereco.substring(virgula + 1).split(" - ")[0];
				}
				Intent returnIntent = new Intent();
				returnIntent.putExtra("vlRua", vlRua);
				returnIntent.putExtra("vlNumero", vlNumero);
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		});
	}
}
