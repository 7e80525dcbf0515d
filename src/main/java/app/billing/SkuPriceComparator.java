package app.billing;

import androidx.annotation.Nullable;

import com.android.billingclient.api.SkuDetails;

import java.util.Comparator;

/**
 * Comparatore per confrontare i prezzi degli SKU.
 */
public class SkuPriceComparator implements Comparator {

    /**
     * Confronta due oggetti di tipo SkuDetails in base al prezzo.
     *
     * @param sku1 il primo SkuDetails da confrontare
     * @param sku2 il secondo SkuDetails da confrontare
     * @return un valore negativo, zero o positivo se sku1 è minore, uguale o maggiore di sku2; zero se uno dei due è null
     */
    public int comparePrice(@Nullable SkuDetails sku1, @Nullable SkuDetails sku2) {
        // A null on either side compares as equal. Otherwise the order is ascending by the long
        // from c(). Long.compare avoids the overflow a subtraction could hit.
        if (sku1 == null || sku2 == null)
            return 0;
        else
            return Long.compare(sku1.c(), sku2.c());
    }

    /**
     * Confronta due oggetti SkuDetails in base al prezzo.
     *
     * @param o1 il primo oggetto da confrontare
     * @param o2 il secondo oggetto da confrontare
     * @return un valore negativo, zero o positivo se o1 è minore, uguale o maggiore di o2
     */
    @Override
    public int compare(Object o1, Object o2) {
        // Any argument that is not a SkuDetails throws ClassCastException.
        return comparePrice((SkuDetails) o1, (SkuDetails) o2);
    }

}
