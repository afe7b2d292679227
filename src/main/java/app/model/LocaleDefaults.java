/*
 * Shared locale constants, with the US locale as the default.
 */
package app.model;

import java.util.Locale;

public class LocaleDefaults {

	public final static Locale usLocale = Locale.US;
	public final static Locale defaultLocale = usLocale;
	
}
