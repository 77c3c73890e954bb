/*
 * Same fields as ModelAcceptReject, given its own type for another response.
 */
package com.miravia.client.model;

import com.miravia.salon.models.ModelAcceptReject;

public class ChangePassModel extends ModelAcceptReject {
}
