package org.cocos2dx.cpp;

/**
 * Settings of the Coda Payments purchases in Indonesia. Set the game's own API key here.
 */
public class CodePayConfig {
	public static final String IDN_API_KEY = "YOUR_CODA_API_KEY";
	// ISO 3166 numeric code of Indonesia
	public static final short IDN_COUNTRY_CODE = 360;
	public static final String IDN_CURRENCY_CODE = "IDR";
	/**
	 * Appears as it stands in the order that the payment SDK logs.
	 */
	public static final String ENVIRONMENT = "Sandbox";
}
