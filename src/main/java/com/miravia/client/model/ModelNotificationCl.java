/*
 * Parses exactly like ModelNotificationSL; only the type name differs.
 */
package com.miravia.client.model;

import com.miravia.salon.models.ModelNotificationSL;

public class ModelNotificationCl extends ModelNotificationSL {
}
