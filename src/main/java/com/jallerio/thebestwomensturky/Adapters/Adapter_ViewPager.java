/*
 * Pages one image per item from one of two shared static lists, chosen by the which value given at
 * construction: 1 reads Shared.SharedImages by imgurl, 2 reads Shared.simple by link. Every page
 * is a freshly inflated pager_item view that is added to the container, returned as its own key
 * object and removed again when destroyed.
 */
package com.jallerio.thebestwomensturky.Adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jallerio.thebestwomensturky.R;
import com.jallerio.thebestwomensturky.Shared.Shared;
import com.squareup.picasso.Picasso;

public class Adapter_ViewPager extends PagerAdapter {
    LayoutInflater inflater;
    int which;

    Activity activity;
    public Adapter_ViewPager(Activity activity,int which) {
        this.activity=activity;
        this.which=which;
    }
    @Override
    public int getCount() {
        // Any value other than 1 or 2 yields zero pages, so instantiateItem is never called for
        // it.
        switch (which){
            case 1 :return Shared.SharedImages.size();

            case 2 : return Shared.simple.size();
            default: return 0;
        }



    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated without attaching, then added by hand below, as PagerAdapter expects
        // instantiateItem to do.
        View view= LayoutInflater.from(activity).inflate(R.layout.pager_item,container,false);
        final ImageView imageView=view.findViewById(R.id.img_item_pager);
        loadImage(position,imageView);


        container.addView(view);
        // The view itself is the page key, which is why isViewFromObject compares by identity and
        // destroyItem casts the key back to a View.
        return view;
    } @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    private void loadImage(int position, ImageView view){

        // Any value other than 1 falls to Shared.simple; with getCount this only happens for 2.
        if (which==1) {
            Picasso.get().load(Shared.SharedImages.get(position).imgurl).into(view);
        }else {
            Picasso.get().load(Shared.simple.get(position).link).into(view);

        }

    }



    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view==object;
    }
}
