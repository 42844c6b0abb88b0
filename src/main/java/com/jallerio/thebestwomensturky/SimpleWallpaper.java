/*
 * Shows a two-column grid of wallpapers kept in step with the Firebase Realtime Database node
 * whose path is Shared.simplename. onCreate empties the static Shared.simple list, attaches the
 * adapter to the grid, loads a banner ad and registers a value listener. Each delivery from that
 * listener replaces the list's contents and tells the adapter to redraw. The list is shared state
 * that the full-screen pager screen also reads by position, and the listener is detached in
 * onDestroy.
 */
package com.jallerio.thebestwomensturky;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.jallerio.thebestwomensturky.Adapters.Adapter_simple;
import com.jallerio.thebestwomensturky.Objet.Simple_wall;
import com.jallerio.thebestwomensturky.Shared.Shared;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SimpleWallpaper extends AppCompatActivity {

    DatabaseReference ref;
    ValueEventListener listener;
    RecyclerView mrecycler;
    Adapter_simple adapter;

    private AdView mAdView;
    private InterstitialAd inters;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_wallpaper);

        // Because Shared.simple is static, entries left from an earlier visit are removed before
        // the first delivery arrives.
        Shared.simple.clear();

        mrecycler=findViewById(R.id.recycler_simple);
        adapter=new Adapter_simple(this);

        // Item changes do not alter the RecyclerView's own size, so it can skip a full relayout
        // when the data changes.
        mrecycler.setHasFixedSize(true);
        // Two columns per row.
        mrecycler.setLayoutManager(new GridLayoutManager(this,2));
        mrecycler.setAdapter(adapter);



        ((AdView) findViewById(R.id.ads_simple)).loadAd(new AdRequest.Builder().build());

        // The listener receives the current contents of the Shared.simplename node once, then
        // again after every change to that node, until the screen is destroyed.
        ref= FirebaseDatabase.getInstance().getReference(Shared.simplename);
        listener=ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Shared.simple is emptied, then every child is appended. The pager screen indexes
                // this list by position when Shared.which is not 1.
                Shared.simple.clear();
                // Children are appended in the order the snapshot gives them, and that order
                // becomes each item's position in the grid and the pager.
                for (DataSnapshot child:dataSnapshot.getChildren()){
                    Simple_wall wall=child.getValue(Simple_wall.class);
                    Shared.simple.add(wall);
                }
                // A full refresh is used because the whole list was replaced rather than edited
                // item by item.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Shows the error's text, for example when read access to the node is refused.
                Toast.makeText(SimpleWallpaper.this, databaseError.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, deliveries would keep rewriting Shared.simple and notifying this adapter
        // after the screen is gone.
        ref.removeEventListener(listener);
    }





}
