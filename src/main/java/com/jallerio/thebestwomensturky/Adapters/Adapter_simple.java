/*
 * Shows the images of Shared.simple, loaded from each entry's link with Picasso. Tapping one
 * stores its position in Shared.sharedPosition and 2 in Shared.which, then opens
 * Wallpapers_Womens. The value 2 is the code Adapter_ViewPager uses to page over Shared.simple.
 */
package com.jallerio.thebestwomensturky.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallerio.thebestwomensturky.R;
import com.jallerio.thebestwomensturky.Shared.Shared;
import com.jallerio.thebestwomensturky.Wallpapers_Womens;
import com.squareup.picasso.Picasso;

public class Adapter_simple extends RecyclerView.Adapter<Adapter_simple.MyviewHolder>  {

    private Context c;
    public Adapter_simple(Context c) {
        this.c =c;
    }

    @NonNull
    @Override
    public MyviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view= LayoutInflater.from(c).inflate(R.layout.ticket_simple,viewGroup,false);
        return new MyviewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyviewHolder myviewHolder, final int position) {
        // Rows come straight from the static list, the same one getItemCount measures, so position
        // stays in range while that list is unchanged.
        Picasso.get().load(Shared.simple.get(position).link).into(myviewHolder.img_simple);
        myviewHolder.img_simple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The static fields are set before startActivity so the opened screen can find
                // them, since the intent carries no extras.
                Shared.sharedPosition=position;
                Intent intent=new Intent(c,Wallpapers_Womens.class);

                Shared.which=2;
                // This flag is needed for startActivity when c is not an Activity context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                c.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The adapter holds no list of its own, so an empty Shared.simple gives an empty view.
        return Shared.simple.size();
    }

    public class MyviewHolder extends  RecyclerView.ViewHolder {

        ImageView img_simple;
        public MyviewHolder(@NonNull View itemView) {
            super(itemView);
            img_simple=itemView.findViewById(R.id.img_simple_tik);
        }
    }
}
