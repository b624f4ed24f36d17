/*
 * Shows the home layout and, when its button is tapped, swaps the content of the activity's
 * nav_host_fragment container for a new DashboardFragment.
 */
package com.tech.camscannerindia.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.tech.camscannerindia.R;
import com.tech.camscannerindia.ui.dashboard.DashboardFragment;

public class HomeFragment extends Fragment {

    /**
     * Obtained through ViewModelProviders.of(this), so it is scoped to this fragment and kept
     * across configuration changes.
     */
    private HomeViewModel homeViewModel;

    Button btnOneClickToPdf;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        homeViewModel =
                ViewModelProviders.of(this).get(HomeViewModel.class);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id is spelled btnOneClicktoPdf and must match the layout exactly, or findViewById
        // returns null.
        btnOneClickToPdf=view.findViewById(R.id.btnOneClicktoPdf);
        // Captured once and used by the listener; it is the host activity's manager, so the
        // replace acts on the activity's container.
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        btnOneClickToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replace removes whatever occupies the container, this fragment included; with no
                // addToBackStack, Back does not return here.
                fragmentManager.beginTransaction().replace(R.id.nav_host_fragment, new DashboardFragment()).commit();
            }
        });

    }
}
