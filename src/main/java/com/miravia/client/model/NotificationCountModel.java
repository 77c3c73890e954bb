/*
 * Parses exactly like ModelBagdgeCount under its own type name.
 */
package com.miravia.client.model;

import com.miravia.salon.models.ModelBagdgeCount;

public class NotificationCountModel extends ModelBagdgeCount {
}
