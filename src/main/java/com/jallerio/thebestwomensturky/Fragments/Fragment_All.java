/*
 * Shows the "Turkish" node of Firebase Realtime Database as a two-column image grid with a banner
 * ad below it. On view creation it initializes AdMob, loads the banner and subscribes a value
 * listener. Each delivery refills Shared.SharedImages, hides the progress bar and sets a new
 * Adapter_All. The listener lives from onViewCreated to onDestroyView, which keeps callbacks off
 * destroyed views.
 */
package com.jallerio.thebestwomensturky.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.jallerio.thebestwomensturky.Adapters.Adapter_All;
import com.jallerio.thebestwomensturky.Objet.Images;
import com.jallerio.thebestwomensturky.R;
import com.jallerio.thebestwomensturky.Shared.Shared;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class Fragment_All extends Fragment {

    private RecyclerView mRecyclerView;
    private ProgressBar loading;
    private InterstitialAd inters;
private  AdView mAdView;
    private Adapter_All adapter;

    private FirebaseDatabase data;
    private DatabaseReference ref;
    private ValueEventListener listener;

    public Fragment_All() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Runs on every view creation, before the layout that holds the banner is inflated.
        MobileAds.initialize(getActivity(), "YOUR_ADMOB_APP_ID");
        return inflater.inflate(R.layout.fragment_fragment__all, container, false);


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mRecyclerView=view.findViewById(R.id.recycler_frag);
        // Two columns; Adapter_All's grid_all cells fill them.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // Tells RecyclerView that adapter content changes don't change its own size, so it can
        // skip relayout of itself.
        mRecyclerView.setHasFixedSize(true);
        mAdView=view.findViewById(R.id.ads_all);
        // A plain request without npa extras, so the banner is always requested as personalized
        // here, whatever Shared.State holds.
        mAdView.loadAd(new AdRequest.Builder().build());
        loading=view.findViewById(R.id.pb_load);
        data=FirebaseDatabase.getInstance();
        ref=data.getReference("Turkish");
        // The listener fires once with the whole node and again on every change, until the view is
        // destroyed. Each call empties the static Shared.SharedImages, then appends every child.
        listener=ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                Shared.SharedImages.clear();
                for (DataSnapshot d:dataSnapshot.getChildren()) {
                    // Each child is mapped onto an Images instance and appended in the snapshot's
                    // order.
                    Images images=d.getValue(Images.class);
                    Shared.SharedImages.add(images);


                }
                // Only the first delivery changes visibility; later ones find the bar already
                // gone.
                loading.setVisibility(View.GONE);

                // A new adapter on every change; it reads Shared.SharedImages, while its static
                // press counter keeps counting.
                adapter=new Adapter_All(Shared.SharedImages,getActivity());
                mRecyclerView.setAdapter(adapter);

            }

            // Shows the error text as a short toast and hides the spinner; the grid keeps its state.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                loading.setVisibility(View.GONE);
                Toast.makeText(getActivity(), databaseError.toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, callbacks would keep reaching views of a destroyed layout, and a recreated
        // view would register a second listener.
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

    private void showPersonalizedAds() {
        mAdView.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Reloads the banner with the npa extras bundle attached under AdMobAdapter.
     */
    private void showNonPersonalizedAds() {
        mAdView.loadAd(new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, getNonPersonalizedAdsBundle()).build());
    }

    public Bundle getNonPersonalizedAdsBundle() {
        Bundle extras = new Bundle();
        extras.putString("npa", "1");
        return extras;
    }

    /**
     * Same load, show and listener sequence as intersPERSO in Adapter_All, using the fragment's
     * activity as context.
     */
    private void intersPERSO() {

        inters=new InterstitialAd(getActivity());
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


}
