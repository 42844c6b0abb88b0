/*
 * Lists the entries of Shared.apps as images loaded from linkimg. Tapping an image shows a
 * confirmation dialog. The positive button opens that entry's linkapp address with an ACTION_VIEW
 * intent, and the negative button only closes the dialog. Fragment_Others fills Shared.apps and
 * notifies this adapter.
 */
package com.jallerio.thebestwomensturky.Adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallerio.thebestwomensturky.R;
import com.jallerio.thebestwomensturky.Shared.Shared;
import com.squareup.picasso.Picasso;

public class AppsAdapter extends RecyclerView.Adapter<AppsAdapter.Holder> {

   public Context c;

    public AppsAdapter(Context c) {
        this.c =c;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(c).inflate(R.layout.ads_ticket,viewGroup,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // Rows are read from the static list directly, so they follow every refill Fragment_Others
        // makes before it notifies.
        Picasso.get().load(Shared.apps.get(position).linkimg).into(holder.app_images);
        holder.app_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // A new dialog is built on each tap. Its title, icon and message are fixed text and
              // resources, not taken from the tapped entry.
              new AlertDialog.Builder(c)
                      .setTitle("اجمل نساء تركيا")
                      .setIcon(R.mipmap.hnvv)
                      .setMessage("حمل التطبيق من جوجل بلاي")
                      .setPositiveButton("نعم", new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialogInterface, int i) {
                              // The final position captured at bind time picks the entry. The
                              // system then resolves which installed app handles the parsed
                              // address.
                              Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(Shared.apps.get(position).linkapp));
                              c.startActivity(browserIntent);
                          }
                      }).setNegativeButton("لا", new DialogInterface.OnClickListener() {
                  // This does nothing itself, because AlertDialog buttons dismiss the dialog on
                  // their own.
                  @Override
                  public void onClick(DialogInterface dialogInterface, int i) {

                  }
              }).show();

            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows Shared.apps, which Fragment_Others clears before each refill.
        return Shared.apps.size();
    }

    public class Holder extends  RecyclerView.ViewHolder {
        ImageView app_images;
        public Holder(@NonNull View itemView) {
            super(itemView);
            app_images=itemView.findViewById(R.id.app_img_ticket);
        }
    }
}
