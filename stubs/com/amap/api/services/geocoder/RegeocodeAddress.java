/*
 * Stand-in for AMap's RegeocodeAddress: the formatted address ("上海市黄浦区人民大道120号").
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    /**
     * Only this getter here; AMap's RegeocodeAddress also gives province, city and district.
     */
    public String getFormatAddress() {
        return formatAddress;
    }
}
