/*
 * Shows the home screen: a banner ad, a horizontal strip of apps read live from the Firebase
 * "Apps" node, and images and text that open other wallpaper screens. onCreateView builds the
 * views, empties the shared apps list and attaches a database listener through getData. Each
 * callback refills that list and redraws the adapter, and onDestroyView detaches the same
 * listener. onViewCreated wires click handlers to the views found in onCreateView, so it must run
 * after it, and asks for storage write permission when it is missing. The answer to that request
 * arrives in onRequestPermissionsResult.
 */
package com.jallerio.thebestwomensturky.Fragments;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallerio.thebestwomensturky.Adapters.AppsAdapter;
import com.jallerio.thebestwomensturky.Objet.MyApps;
import com.jallerio.thebestwomensturky.R;
import com.jallerio.thebestwomensturky.Shared.Shared;
import com.jallerio.thebestwomensturky.SimpleWallpaper;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentInformation;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import static com.jallerio.thebestwomensturky.Shared.Shared.RequestCode;
import static com.jallerio.thebestwomensturky.Shared.Shared.apps;

public class Home extends Fragment {
    /**
     * Horizontal strip whose adapter is notified each time the Firebase callback rewrites
     * Shared.apps.
     */
    private RecyclerView mrecRecyclerView;
    private AppsAdapter adapter;
    private DatabaseReference ref;
    /**
     * Kept so onDestroyView can detach exactly the listener getData attached.
     */
    private ValueEventListener listener;
    private ImageView img_handa;
    private ImageView img_neslhan;
    private ImageView img_all;
    AdView mAdView;
    private ConsentInformation consentInformation;
    private ConsentForm form;
    private TextView txt_see;
    public Home() {
        // Required empty public constructor
    }




    /**
     * Handles the answer to the storage request made in onViewCreated; other request codes are
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==RequestCode){
            // An empty result array, as when the request is interrupted, counts as refused. Only
            // index 0 is read because one permission is requested.
            if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
                Toast.makeText(getActivity(), "Permission Garnted", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getActivity(), "You need to accepte this Permission to Download Images", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_home, container, false);
        mrecRecyclerView=view.findViewById(R.id.recy_ads_home);
        img_handa=view.findViewById(R.id.handa_wall);
        img_neslhan=view.findViewById(R.id.nesil_wall);
        img_all=view.findViewById(R.id.all_wallpaper);
        mAdView=view.findViewById(R.id.ads_home);
        mAdView.loadAd(new AdRequest.Builder().build());


        txt_see=view.findViewById(R.id.see);
        adapter= new AppsAdapter(getActivity());
        mrecRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL,false));
        mrecRecyclerView.setHasFixedSize(true);
        mrecRecyclerView.setAdapter(adapter);
        // Stale entries from an earlier view are dropped before the first database callback
        // arrives, so old items are not shown alongside the new ones.
        apps.clear();
        getData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        img_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The container is replaced without addToBackStack, so pressing back does not
                // return to this fragment.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.cont,new Fragment_All()).commit();
            }
        });
        txt_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.cont,new Fragment_Others()).commit();
            }
        });
        img_handa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),SimpleWallpaper.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The shared name is written before startActivity, so it already holds "Handa"
                // when the new activity starts.
                Shared.simplename="Handa";
                startActivity(intent);
            }
        });
        img_neslhan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),SimpleWallpaper.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Shared.simplename="Neslihan";
                startActivity(intent);
            }
        });


        // Checked on every view creation. Fragment.requestPermissions routes the result back to
        // this fragment's onRequestPermissionsResult with RequestCode.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},RequestCode);
        }
    }

    private void getData() {
        // Fires once with the current children of "Apps" and again after every change to that
        // node, until the view is destroyed.
        ref= FirebaseDatabase.getInstance().getReference("Apps");
        listener=ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The shared apps list is emptied and each child appended, then the adapter is told
                // to redraw.
                apps.clear();
                for(DataSnapshot dataSnapshot:snapshot.getChildren()){
                    MyApps myApps=dataSnapshot.getValue(MyApps.class);
                    apps.add(myApps);
                }
                // The adapter is notified only after the whole list is rebuilt, so it never
                // redraws from a half-filled list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // On failure the list keeps whatever the last successful callback left in it.
                Toast.makeText(getActivity(),error.toString(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, each new onCreateView would add another listener, and old ones would keep
        // rewriting apps and notifying an adapter whose view is gone.
        ref.removeEventListener(listener);
    }
}
