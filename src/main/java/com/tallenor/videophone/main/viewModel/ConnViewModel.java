package com.tallenor.videophone.main.viewModel;

/**
 * The vm of one item_conn row; the layout binds no member of it.
 */
public class ConnViewModel {
}
