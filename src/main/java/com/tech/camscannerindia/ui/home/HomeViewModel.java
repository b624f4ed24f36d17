package com.tech.camscannerindia.ui.home;

import androidx.lifecycle.ViewModel;

/**
 * The home screen's ViewModel; the screen keeps no state of its own yet.
 */
public class HomeViewModel extends ViewModel {
}
