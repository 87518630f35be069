/*
 * Part of the stand-in shop server (see ShopServer): order lists and details, cancel, receipt, returns and exchanges, logistics, evaluations, attachments.
 */
package shopserver;

class Orders {

    static void register(final ShopServer s) {
    }
}
