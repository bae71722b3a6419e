// Stand-in for RxHttp (not served): the cache modes the app and this stand-in use.
package rxhttp.wrapper.cahce;

/**
 * RxHttp also has ONLY_CACHE and other modes, absent here.
 */
public enum CacheMode {
    /** No cache: every answer comes from the network (the default). */
    ONLY_NETWORK,
    /** Ask the network first; a successful answer is stored, and read back when the network fails. */
    REQUEST_NETWORK_FAILED_READ_CACHE
}
