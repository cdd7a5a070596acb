/*
 * Final utility class that declares no fields or methods.
 */
package mobi.belvolix.drinkthisin;

public final class Utils {
}
