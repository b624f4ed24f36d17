package com.tech.camscannerindia.ui.notifications;

import androidx.lifecycle.ViewModel;

/**
 * The saved-PDF screen's ViewModel; the list itself lives in NotificationsFragment.
 */
public class NotificationsViewModel extends ViewModel {
}
