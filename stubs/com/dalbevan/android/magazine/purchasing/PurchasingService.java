package com.dalbevan.android.magazine.purchasing;

/**
 * STAND-IN for the app store's billing service, which this project doesn't ask: it only holds the
 * store's answer to a purchase. An answer is unpaid unless a test's own call marks it paid.
 */
public class PurchasingService {

    public static class PurchaseResponse {
        private final String _productId;
        private boolean _paid = false;

        public PurchaseResponse(String productId) {
            _productId = productId;
        }

        public String getProductId() {
            return _productId;
        }

        public boolean isPaid() {
            return _paid;
        }

        /**
         * For tests only: nothing in the app marks a purchase paid.
         */
        public void setPaid(boolean paid) {
            _paid = paid;
        }
    }
}
