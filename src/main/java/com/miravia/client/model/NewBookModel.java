/*
 * Adds a booking_info object on top of ModelServiceList. Its two lists start null and stay null
 * when the JSON omits them, so readers must check before iterating.
 */
package com.miravia.client.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.miravia.salon.models.ModelBarberList;
import com.miravia.salon.models.ModelServiceList;

import java.util.List;

// The salon's services (NewBookModel.ServiceList is ModelServiceList.ServiceList) and barbers a client can book
public class NewBookModel extends ModelServiceList {

    @SerializedName("booking_info")
    @Expose
    public BookingInfo bookingInfo;

    public class BookingInfo {

        @SerializedName("service_list")
        @Expose
        public List<ServiceList> serviceList = null;
        @SerializedName("barber_list")
        @Expose
        public List<ModelBarberList.BarberList> barberList = null;

    }
}
