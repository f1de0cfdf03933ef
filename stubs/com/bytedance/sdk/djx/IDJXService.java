/* Stand-in for the DJX content SDK's drama service (see DJXSdk): looks dramas up by id. */
package com.bytedance.sdk.djx;

import com.bytedance.sdk.djx.model.DJXDrama;
import com.bytedance.sdk.djx.model.DJXError;
import com.bytedance.sdk.djx.model.DJXOthers;

import java.util.List;

public interface IDJXService {
    interface IDJXCallback<T> {
        void onSuccess(T data, DJXOthers others);

        void onError(DJXError error);
    }

    /** Answers, on the main thread, with the catalogue's dramas for the asked ids (unknown ids are left out). */
    void requestDrama(List<Long> ids, IDJXCallback<List<? extends DJXDrama>> callback);
}
