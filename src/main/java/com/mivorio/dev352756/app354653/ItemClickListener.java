package com.mivorio.dev352756.app354653;

/**
 * Told which item of a list was tapped.
 */
public interface ItemClickListener {
	/**
	 * Position counts from zero in the list's own order.
	 */
	void onItemClick(int position);
}
