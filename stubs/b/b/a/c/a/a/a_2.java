/*
 * Stand-in for Play services' advertising id info: throws c_2 when Play services are missing,
 * else gives an id made once.
 */
package b.b.a.c.a.a;

import android.content.Context;

import com.google.android.gms.common.b_2;
import com.google.android.gms.common.c_2;

import java.util.UUID;

public class a_2 {
    private static final String advertisingId = UUID.randomUUID().toString();

    public static a_2 a(Context context) throws c_2 {
        int status = b_2.a().b(context);
        if (status != 0) throw new c_2(status);
        return new a_2();
    }

    public String a() {
        return advertisingId;
    }
}
