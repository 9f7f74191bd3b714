/*
 * Binds a list of Contato entries to rows showing photo, name, formatted number and a checkbox,
 * and supplies alphabetical sections for fast scrolling. The checkbox and the bulk-select methods
 * write the checked state straight into the shared Contato objects. They also set
 * MainActivity.alterações, marking that something changed. Section data is computed once in the
 * constructor, so it reflects the list as it was passed in.
 */
package com.talvanex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

@SuppressLint({ "DefaultLocale", "InflateParams" })
public class ItemAdapter extends BaseAdapter implements SectionIndexer
{
  // Default picture, scaled once to 100x100 and shared by every row without a photo.
  private Bitmap padrao;
  private Context ctx;
  private ArrayList<Contato> contatos;
  // Maps each uppercase initial to the first position where it occurs. Empty names share the key
  // "".
  private HashMap<String, Integer> alphaIndexer;
  private String[] sections;
 
  public ItemAdapter(Context ctx, ArrayList<Contato> contatos)
  {
    this.ctx = ctx;
    this.contatos = contatos;
    padrao = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.profile_default);
    padrao = Bitmap.createScaledBitmap(padrao, 100, 100, false);
    
    alphaIndexer = new HashMap<String, Integer>();
    for (int i = 0; i < contatos.size(); i++)
    {
      String nome = "";
      if (!contatos.get(i).NOME.isEmpty())
      {
        nome = contatos.get(i).NOME.substring(0, 1).toUpperCase();
      }
      if (!alphaIndexer.containsKey(nome))
      {
        alphaIndexer.put(nome, i);
      }
    }
    // Keys are sorted into the section array, so the empty-name key comes first. For example,
    // {"B"=0,"A"=3} becomes ["A","B"].
    ArrayList<String> sectionList = new ArrayList<String>(alphaIndexer.keySet());
    Collections.sort(sectionList);
    sections = new String[sectionList.size()];
    for (int j = 0; j < sectionList.size(); j++)
    {
      sections[j] = sectionList.get(j);
    }
  }
 
  @Override
  public int getCount()
  {
    return contatos.size();
  }
 
  @Override
  public Object getItem(int position)
  {
    return contatos.get(position);
  }
 
  @Override
  public long getItemId(int position)
  {
    return position;
  }
 
  @SuppressLint("InflateParams")
@Override
  public View getView(final int i, View convertView, ViewGroup parent)
  {
    View layout = null;
    // Reuses a recycled row when one is offered and inflates item only otherwise. Every field is
    // reset below, because a reused row still shows its previous contact.
    if (convertView != null)
    {
      layout = convertView;
    } else
    {
      LayoutInflater inflater = (LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      layout = inflater.inflate(R.layout.item, null);
    }
    RoundedImageView foto = (RoundedImageView)layout.findViewById(R.id.foto);
    TextView tvNome = (TextView)layout.findViewById(R.id.nome);
    final TextView tvNumero = (TextView)layout.findViewById(R.id.numero);
    final CheckBox check = (CheckBox)layout.findViewById(R.id.check);
    
    check.setChecked(contatos.get(i).isChecked());
    // A new listener on each bind captures this row's position i, so a reused checkbox writes to
    // the current contact.
    check.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        MainActivity.alterações = true;
        contatos.get(i).setChecked(check.isChecked());
      }
    });
    tvNome.setText(contatos.get(i).NOME);
    String numero_formatado = contatos.get(i).NUMERO;
    // Numbers starting with 55 are shown as "(area) xxxx-xxxx": "551198765432" gives "(11)
    // 9876-5432". Numbers that don't fit the pattern stay unchanged.
    if (numero_formatado.startsWith("55"))
    {
      numero_formatado = numero_formatado.replaceAll("55([0-9]{2})([0-9]{4})([0-9]{4,5})", "($1) $2-$3");
    }
    tvNumero.setText(numero_formatado);
    // An in-memory photo wins, then the file at FOTO_DIR (decoded on each bind), then the default
    // picture.
    if (contatos.get(i).FOTO != null)
    {
      foto.setImageBitmap(contatos.get(i).FOTO);
    }
    else if (!contatos.get(i).FOTO_DIR.isEmpty() && new File(contatos.get(i).FOTO_DIR).exists())
    {
      foto.setImageBitmap(BitmapFactory.decodeFile(contatos.get(i).FOTO_DIR));
    }
    else
    {
      foto.setImageBitmap(padrao);
    }
    return layout;
  }
 
  public void selecionar_todos(boolean checked)
  {
    MainActivity.alterações = true;
    for (int i = 0; i < contatos.size(); i++)
    {
      contatos.get(i).setChecked(checked);
    }
    notifyDataSetChanged();
  }
  
  // Checks only contacts with an in-memory photo; the others keep their current state.
  public void selecionar_todos_com_foto()
  {
	    MainActivity.alterações = true;
	    for (int i = 0; i < contatos.size(); i++)
	    {
	    	if (contatos.get(i).FOTO != null){
	    		contatos.get(i).setChecked(true);
	    	}
	    }
	    notifyDataSetChanged();
	  }
  
  @Override
  public Object[] getSections()
  {
    return sections;
  }

// Returns the first position recorded in alphaIndexer for that section's initial.
@Override
public int getPositionForSection(int sectionIndex) {
	return alphaIndexer.get(sections[sectionIndex]);
}

@Override
public int getSectionForPosition(int position) {
	return 1;
}

}
