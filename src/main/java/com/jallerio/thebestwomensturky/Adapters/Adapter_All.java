/*
 * Shows the shared static list Shared.SharedImages as a grid of cells, each with a name and an
 * image loaded through Picasso. Tapping a cell's image stores its position and the list flag 1 in
 * Shared, then opens Wallpapers_Womens. Tapping the info button opens a dialog with the item's
 * name, image, age and description. It also raises a static press counter, so that on every fourth
 * press an interstitial is requested, personalized or non-personalized depending on Shared.State.
 */
package com.jallerio.thebestwomensturky.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallerio.thebestwomensturky.Objet.Images;
import com.jallerio.thebestwomensturky.R;
import com.jallerio.thebestwomensturky.Shared.Shared;
import com.jallerio.thebestwomensturky.Wallpapers_Womens;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class Adapter_All  extends RecyclerView.Adapter<Adapter_All.Holder>  {


    private ArrayList<Images>imageslocal;
    /**
     * Static, so the count is shared by every Adapter_All instance and carries over when
     * Fragment_All builds a new adapter on each data change.
     */
    private static int ads=0;

    private InterstitialAd inters;
    private Context c;

    /**
     * The context is kept for inflating layouts, building dialogs, starting the activity and
     * creating interstitials; every binding reads its data from Shared.SharedImages.
     */
    public Adapter_All(ArrayList<Images> imageslocal, Context c) {
        this.c =c;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed for layout params with attachToRoot false, because RecyclerView
        // attaches the cell itself.
        View view= LayoutInflater.from(c).inflate(R.layout.grid_all,viewGroup,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        // Position indexes Shared.SharedImages directly, which stays in range because getItemCount
        // reports that same list's size.
        holder.txt_name.setText(Shared.SharedImages.get(position).name);
        Picasso.get().load(Shared.SharedImages.get(position).imgurl).into(holder.img_all);
        
        holder.img_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent=new Intent(c,Wallpapers_Womens.class);
                // Starting an activity from a context that is not an Activity requires this flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Shared.sharedPosition=position;
                // Flag 1 tells the next screen to page through Shared.SharedImages, matching case
                // 1 in Adapter_ViewPager.
                Shared.which=1;
                c.startActivity(intent);
            }
        });
        holder.btn_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The counter rises before the dialog is built: presses 1 to 3 only show the
                // dialog, press 4 also calls ShowInters and resets to 0, and press 8 triggers
                // again.
                ads++;
                AlertDialog.Builder builder=new AlertDialog.Builder(c);
                View v   = LayoutInflater.from(c).inflate(R.layout.info_dialog,null,false);
                ImageView profile =v.findViewById(R.id.profile_image);
                TextView name =v.findViewById(R.id.info_name);
                TextView age=v.findViewById(R.id.info_age);
                TextView desc=v.findViewById(R.id.info_desc);
                Button close=v.findViewById(R.id.btn_Dialg_close);
                name.setText(Shared.SharedImages.get(position).name);
                Picasso.get().load(Shared.SharedImages.get(position).imgurl).into(profile);
                age.setText(Shared.SharedImages.get(position).age);
                desc.setText(Shared.SharedImages.get(position).descrip);

                // Every fourth info dialog triggers an interstitial
                if (ads == 4) {

                    ShowInters();
                    // The reset happens even when ShowInters does nothing because Shared.State is
                    // null or empty.
                    ads=0;
                }
                builder.setView(v);
                final AlertDialog al=builder.create();
                al.show();
                // The close button is wired after show(), to the same AlertDialog instance that
                // was just created.
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        al.dismiss();
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        return Shared.SharedImages.size();
    }

    /**
     * Caches the image, name text and info button of one grid_all cell so binding doesn't look
     * them up again.
     */
    public class Holder extends  RecyclerView.ViewHolder {
        public ImageButton btn_info;
        public TextView txt_name;
        public ImageView img_all;
        public Holder(@NonNull View itemView) {
            super(itemView);
            img_all=itemView.findViewById(R.id.grid_all);
            txt_name=itemView.findViewById(R.id.txt_name);
            btn_info=itemView.findViewById(R.id.bt_info);

        }
    }

    /**
     * Builds a new InterstitialAd on each call, so any earlier one in inters is replaced; the
     * onAdLoaded listener calls show() once a load completes.
     */
    private void intersPERSO() {

        inters=new InterstitialAd(c);
        inters.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        inters.loadAd(new AdRequest.Builder().build());
        inters.show();

        if (!inters.isLoaded()) {
            inters.loadAd(new AdRequest.Builder().build());

        }
        inters.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();


                inters.show();

            }


        });

    }
    /**
     * Case-insensitive "P" picks the personalized request, any other non-empty state picks the
     * non-personalized one, and null or empty requests nothing.
     */
    private void ShowInters() {
        if (Shared.State != null && !Shared.State.isEmpty()) {

            if (Shared.State.equalsIgnoreCase("P")) {
                intersPERSO();
            } else {
                intersNoPERSO();
            }

        }

    }
    /**
     * Same flow as intersPERSO, but both load requests carry the npa extras bundle.
     */
    private void intersNoPERSO() {

        inters=new InterstitialAd(c);
        inters.setAdUnitId("YOUR_NPA_INTERSTITIAL_AD_UNIT_ID");
        inters.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class,getNonPersonalizedAdsBundle()).build());
        inters.show();

        if (!inters.isLoaded()) {
            inters.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build());

        }
        inters.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                inters.show();

            }


        });

    }
    /**
     * AdMob reads the "npa" network extra with value "1" as a request for non-personalized ads.
     */
    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

}
