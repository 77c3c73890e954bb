/*
 * Reuses ModelAcceptReject's fields unchanged under a separate response type.
 */
package com.miravia.client.model;

import com.miravia.salon.models.ModelAcceptReject;

public class AddBookingModel extends ModelAcceptReject {
}
