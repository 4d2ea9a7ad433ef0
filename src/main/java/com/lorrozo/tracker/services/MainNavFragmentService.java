package com.lorrozo.tracker.services;

/**
 * The main navigation keeps no data of its own.
 */
public class MainNavFragmentService {
}
