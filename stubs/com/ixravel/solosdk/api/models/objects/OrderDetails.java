// Stand-in for the Solo SDK model (the SDK is not served here): only the members the app calls.
package com.ixravel.solosdk.api.models.objects;

import java.util.ArrayList;
import java.util.List;

public class OrderDetails {
    public static class Payments {
        public String statusDescription = "";
        public String getStatusDescription() { return statusDescription; }
    }

    public static class CurbsideStatus {
        public String code;
        public String getCode() { return code; }
    }

    public String id;
    public String displayId;
    public String code;
    public String customerId;
    public String storeId;
    public String tableLabel;
    public String deliveryOption;
    public String deliveryAddress;
    public String createdAt;
    public String notes;
    public String scheduledFor;
    public String promisedTime;
    public OrderStatus orderStatus = new OrderStatus();
    public List<OrderStatus> statuses = new ArrayList<>();
    public CurbsideStatus curbsideStatus;
    public List<MenuItem> items = new ArrayList<>();
    public double subtotal;
    public double discountDisplay;
    public double deliveryCharge;
    public List<Charge> charges = new ArrayList<>();
    public List<Tax> taxes = new ArrayList<>();
    public double total;
    public int loyaltyPointsRedeemed;
    public int loyaltyPointsEarned;
    public LoyaltyTransaction loyaltyTransaction;
    public LoyaltyTransaction rewardsTransaction;
    public String paymentMethod;
    public Payments payments = new Payments();
    public boolean canCancel;
    public boolean reorderable = true;
    public String driverName;
    public String driverMobile;
    public double[] driverLocation;
    public double[] customerLocation;

    public String getId() { return id; }
    public String getDisplayId() { return displayId; }
    public String getCode() { return code; }
    public String getTableLabel() { return tableLabel; }
    public String getDeliveryOption() { return deliveryOption; }
    public String getCreatedAt() { return createdAt; }
    public String getPromisedTime() { return promisedTime; }
    public OrderStatus getOrderStatus() { return orderStatus; }
    public CurbsideStatus getCurbsideStatus() { return curbsideStatus; }
    public double getSubtotal() { return subtotal; }
    public double getDiscountDisplay() { return discountDisplay; }
    public double getDeliveryCharge() { return deliveryCharge; }
    public List<Charge> getCharges() { return charges; }
    public List<Tax> getTaxes() { return taxes; }
    public double getTotal() { return total; }
    public int getLoyaltyPointsRedeemed() { return loyaltyPointsRedeemed; }
    public int getLoyaltyPointsEarned() { return loyaltyPointsEarned; }
    public String getPaymentMethod() { return paymentMethod; }
    public Payments getPayments() { return payments; }
    public boolean isCanCancel() { return canCancel; }
    public boolean isReorderable() { return reorderable; }
    public String getDriverMobile() { return driverMobile; }
}
