// Stand-in for DiscreteScrollView's DiscreteScrollItemTransformer (com.yarolegovich.discretescrollview.transform, not
// served here): changes an item by how far it is from the centre (0 centred, -1/1 one item to the left/right).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {

    void transformItem(View item, float position);
}
