/*
 * Shows the "Apps" node of Firebase Realtime Database as a vertical list through AppsAdapter, with
 * a banner ad. The adapter is attached before any data arrives and reads Shared.apps. The value
 * listener refills that list on each change, then calls notifyDataSetChanged. The listener is
 * added in onViewCreated and removed in onDestroyView.
 */
package com.jallerio.thebestwomensturky.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.jallerio.thebestwomensturky.Adapters.AppsAdapter;
import com.jallerio.thebestwomensturky.Objet.MyApps;
import com.jallerio.thebestwomensturky.R;
import com.jallerio.thebestwomensturky.Shared.Shared;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Fragment_Others extends Fragment {
    private RecyclerView mrecRecyclerView;
    private AppsAdapter adapter;
private FirebaseDatabase data;
    private DatabaseReference ref;
    /**
     * The listener is kept so onDestroyView removes the same instance that onViewCreated added.
     */
    private ValueEventListener listener;
AdView ad;
    public Fragment_Others() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list is emptied before the view exists, so it starts blank until the first callback,
        // rather than showing entries left from an earlier view.
        Shared.apps.clear();

        return inflater.inflate(R.layout.fragment_fragment__others, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {


        // The adapter is created before any data arrives. It has no list of its own and reads
        // Shared.apps on each bind.
        adapter=new AppsAdapter(getActivity());
ad=view.findViewById(R.id.ads_moreapp);
ad.loadAd(new AdRequest.Builder().build());
        mrecRecyclerView=view.findViewById(R.id.apps_recycler);
        mrecRecyclerView.setHasFixedSize(true);
        // The default orientation is vertical, so each app image takes its own row.
        mrecRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mrecRecyclerView.setAdapter(adapter);
        data=FirebaseDatabase.getInstance();
        ref=data.getReference("Apps");
        // Each callback, until the view is destroyed, carries the whole "Apps" node: Shared.apps is
        // emptied, then every child is appended.
        listener=ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                Shared.apps.clear();
                for (DataSnapshot d:dataSnapshot.getChildren()){
                    MyApps myapps=d.getValue(MyApps.class);
                    Shared.apps.add(myapps);
                }
                // A full notify is used because the whole list was cleared and rebuilt above.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // On failure only a toast is shown, and the list keeps its current entries.
                Toast.makeText(getActivity(), databaseError.toString(), Toast.LENGTH_SHORT).show();
            }
        });




    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This is paired with the add in onViewCreated, so this listener stops refilling
        // Shared.apps once the view is gone.
        ref.removeEventListener(listener);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
