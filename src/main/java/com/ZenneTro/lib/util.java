package com.ZenneTro.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.widget.Toast;

import com.ZenneTro.R;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Every member is a static helper, and none of them uses fragment state.
 */
public class util extends SherlockFragment {

	public static boolean isNetworkConnected(Activity currentScreen)
	{
		ConnectivityManager cm = (ConnectivityManager) currentScreen.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Returns true only when the active network is connected.
		NetworkInfo ni = cm.getActiveNetworkInfo();
		if (ni == null || !ni.isConnected()) 
			// There are no active networks, or the active one is not connected.
			return false;
		else
			return true;
	}

	// Verifica se a string representa um inteiro válido
	public static boolean tryParseInt(String value)
	{  
		// A null, empty or out-of-int-range value makes parseInt throw, so these return false.
		boolean retval = false;

		try  
		{  
			Integer.parseInt( value );  
			retval = true;
		}  
		catch( NumberFormatException e )  
		{  }  

		return retval;
	}

	// Formata string aws para data dd-MM-yyyy
	public static String formatDataAWS2Display(String data)
	{
		// Turns "yyyy-MM-ddT..." into "dd-MM-yyyy". Input without three dash-separated parts
		// before T throws ArrayIndexOutOfBoundsException.
		String [] _data = data.split("T");
		String [] _data1 = _data[0].split("-");
		
		return _data1[2] + "-" + _data1[1] + "-" + _data1[0];
	}


	// Formata string data dd-MM-yyyy para aws
	public static String formatData2AWS(String data)
	{
		// Expects "dd-MM-yyyy" and always appends midnight UTC.
		String [] _data = data.split("-");
		String dia = _data[0];
		String mes = _data[1];
		String ano = _data[2];
		
		return ano + "-" + mes + "-" + dia +  "T00:00:00.000Z";
	}
	
	// Calculo anual à partir do mensal
	public static double juroMes2Ano (double mes)
	{
		// Rates are fractions. For BR the rate is compounded: 0.01 per month gives 1.01^12 − 1 ≈
		// 0.1268. Other countries get the simple 0.12. The system locale is used, not the app's.
		Locale locale = Resources.getSystem().getConfiguration().locale;
		
		if (locale.getCountry().equals("BR")) 
		{
			return Math.pow(1+mes,12) - 1;
		}
		else
		{
			return mes * 12;
		}
	}
	
	// Calculo mensal à partir do anual
	public static double juroAno2Mes (double ano)
	{
		Locale locale = Resources.getSystem().getConfiguration().locale;

		if (locale.getCountry().equals("BR")) 
		{
			// The inverse for BR: 0.12 per year gives 1.12^(1/12) − 1 ≈ 0.00949. Other countries
			// get 0.01.
			return Math.pow(1+ano,1./12) - 1;
		}
		else
		{
			return ano/12;
		}
	}

	// Remove a mascara de valor numérico para um ponto decimal
	public static String removeComma(String input)
	{
		// Only commas change, so "1,5" becomes "1.5"; existing dots are left as they are.
		return input.replace(",", ".");
	}

	// First word of a sentence to upper case
	public static final String upperCaseFirstChar(String target) {
		// Only the first character changes; null and empty strings return unchanged.
		if(target == null || target.length() == 0) 
			return target;
		return new StringBuilder(String.valueOf(Character.toUpperCase(target.charAt(0))))
		.append(target.length() > 1 ? target.substring(1) : "").toString();
	}

	// Valida email
	public static boolean emailValidator(String email)
	{
		Pattern pattern;
		Matcher matcher;
		// Matches the whole string and accepts only addresses in that single domain; a null email
		// throws.
		final String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@company.example$";

		pattern = Pattern.compile(EMAIL_PATTERN);
		matcher = pattern.matcher(email);
		return matcher.matches();
	}

	// Creates a file path if it doesn't exist
	// Write a string inside this created file
	public static File[] generateFile(Activity currentScreen, String [][] fileArray)
	{
		// Each row of fileArray must hold a body at index 0 and an extension at index 1. Rows
		// sharing an extension write the same file. If storage is not writable, only a toast is
		// shown and an empty array is returned.
		ArrayList<File> fArray = new ArrayList<File>();
		File root = Environment.getExternalStorageDirectory();
		if (root.canWrite())
		{
			Writer out = null;
			File dir =new File(root.getAbsolutePath()+"/smartBuy");
			dir.mkdirs();

			for (int i = 0;  i < fileArray.length; i++)
			{
				String body = fileArray[i][0];
				String type = fileArray[i][1];

				File file = new File(dir, "sBuyReport." + type);

				try 
				{
					// Characters outside ISO-8859-1 cannot be encoded and are replaced.
					out = new OutputStreamWriter ( new FileOutputStream (file), "ISO-8859-1");
				} catch (FileNotFoundException e)
				{
					e.printStackTrace();
				} catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}

				try 
				{
					out.write(body);
					out.flush();
				} catch (IOException e)
				{
					e.printStackTrace();
				}

				try
				{
					out.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}

				fArray.add(file);
			}
		}
		else
			Toast.makeText(currentScreen, "I/O failure !!", Toast.LENGTH_SHORT).show();

		// transforma ArrayList em Array estático
		File[] ar = new File[fArray.size()];
		for (int x = 0; x < fArray.size(); x++)
			ar[x] = fArray.get(x);

		return ar;
	}

	//Show alert
	public static void showAlert(Activity currentScreen, String title, String message)
	{
		//Show alert
		AlertDialog alertDialog = new AlertDialog.Builder(currentScreen).create();
		//		 Setting Dialog Title
		alertDialog.setTitle(title);
		// Setting Dialog Message
		alertDialog.setMessage(message);
		// Setting Continue Button

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Continue..", new DialogInterface.OnClickListener() 
		{
			// Left empty because the dialog closes on any button press.
			public void onClick(DialogInterface dialog, int which)
			{
			}
		});
		// Showing Alert Message
		alertDialog.show();
	}

	// Sends a single mail with subject and message
	public static void sendMail(Activity currentScreen, String subject, String message)
	{
		// send e-mail
		Intent email = new Intent(Intent.ACTION_SEND);
		// This type is replaced by the setType below; only the last call counts.
		email.setType("plain/text");
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		// The message is parsed as HTML before being attached.
		email.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(message) );

		email.setType("message/rfc822");
		currentScreen.startActivity(Intent.createChooser(email, "e-mail :"));
	}

	// Sends multiple files with subject and message
	public static void sendMail(Activity currentScreen, String subject, String message, File[] anexoArray)
	{
		// send e-mail
		Intent email = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		email.setType("plain/text");
		
		// Possibilita enviar múltiplos anexos
		ArrayList<Uri> myList = new ArrayList<Uri>();
		for (int i = 0; i < anexoArray.length; i++)
		{
			File anexo = anexoArray[i];

			// Null entries are skipped, so there may be fewer attachments than array slots. The
			// array itself must be non-null.
			if (anexo != null)
				myList.add(Uri.fromFile(anexo));
		}

		email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, myList);
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		email.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(message) );

		email.setType("message/rfc822");
		currentScreen.startActivity(Intent.createChooser(email, "e-mail :"));
	}

	// Formata o valor monetário de acordo com o país do celular / idioma
	public static String formataMoeda(double valor)
	{
		//Cria o formato desejado – para moeda brasileira
		Locale locale = Resources.getSystem().getConfiguration().locale;
		// Any country other than BR is formatted as US currency.
		NumberFormat currency;

		if (locale.getCountry().equals("BR")) 
		{
			currency = NumberFormat.getCurrencyInstance(new Locale("pt", "BR"));
		}
		else
			currency = NumberFormat.getCurrencyInstance(new Locale("en", "US"));

		return currency.format(valor); //converte e atribui à String
	}
	
    // Provides backward menu
    public static void selectMenu(MenuItem item, final Activity currentScreen)
    {
        // Targets are started by action name, so each needs a matching intent filter or
        // startActivity throws. Unmatched items are ignored.
        switch (item.getItemId()) 
        {
	        case android.R.id.home:
	        	  currentScreen.startActivity(new Intent(".main"));
	        	  break;
	        case R.id.menu_faleconosco:
            	  currentScreen.startActivity(new Intent(".search_denuncia"));
            	  break;
	        case R.id.menu_sobre:
            	  currentScreen.startActivity(new Intent(".sobreActivity"));
            	  break;
	        case R.id.menu_ajuda:
	        	  currentScreen.startActivity(new Intent(".ajuda"));
        	      break;
        }
    }
	
    // Provides backward menu
    public static void selectMenu(android.view.MenuItem item, final Activity currentScreen)
    {
        // Overload for framework menu items; it handles only the about and help items.
        switch (item.getItemId()) 
        {
            case R.id.menu_sobre:
            	  currentScreen.startActivity(new Intent(".sobre"));
            	  break;
	        case R.id.menu_ajuda:
	        	  currentScreen.startActivity(new Intent(".ajuda"));
        	      break;
        }
    }
}
