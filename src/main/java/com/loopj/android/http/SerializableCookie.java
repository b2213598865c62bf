/*
 * Makes an Apache HttpClient Cookie serializable by writing its fields by hand, since both cookie
 * fields are transient and skipped by default serialization. writeObject writes name, value,
 * comment, domain, expiry date, path, version and secure flag in that order, and readObject reads
 * them back in the same order into a new BasicClientCookie. getCookie returns that rebuilt cookie
 * when present and the constructor's cookie otherwise. Checked exceptions from the streams are
 * rethrown unchecked through sneakyThrow.
 */
package com.loopj.android.http;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * A Serializable wrapper around a cookie.
 */
public class SerializableCookie implements Serializable {

    private static final long serialVersionUID = 6374381828722046732L;

    /**
     * Deserialization does not run this constructor, so on a read-back instance this field stays
     * null and only clientCookie holds data.
     */
    private transient final Cookie cookie;
    private transient BasicClientCookie clientCookie;

    public SerializableCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    /**
     * The write order here must match the read order in readObject exactly, or values land in the
     * wrong setters or casts fail.
     */
    private void writeObject(ObjectOutputStream out) {
        try {
            out.writeObject(cookie.getName());
            out.writeObject(cookie.getValue());
            out.writeObject(cookie.getComment());
            out.writeObject(cookie.getDomain());
            out.writeObject(cookie.getExpiryDate());
            out.writeObject(cookie.getPath());
            out.writeInt(cookie.getVersion());
            out.writeBoolean(cookie.isSecure());
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    private void readObject(ObjectInputStream in) {
        try {
            String name = (String) in.readObject();
            String value = (String) in.readObject();
            clientCookie = new BasicClientCookie(name, value);
            clientCookie.setComment((String) in.readObject());
            clientCookie.setDomain((String) in.readObject());
            clientCookie.setExpiryDate((Date) in.readObject());
            clientCookie.setPath((String) in.readObject());
            clientCookie.setVersion(in.readInt());
            clientCookie.setSecure(in.readBoolean());
        } catch (ClassNotFoundException e) {
            throw sneakyThrow(e);
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original checked exception propagates unchanged
     * while the compiler treats the call as unchecked; callers write throw sneakyThrow(e) so the
     * compiler sees the path end.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(java.lang.Throwable t) throws T {
        throw (T)t;
    }
}
