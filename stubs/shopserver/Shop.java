/*
 * Part of the stand-in shop server (see ShopServer): home, products, sku, evaluations, cart, order confirmation and submission, payment, addresses.
 */
package shopserver;

class Shop {

    static void register(final ShopServer s) {
    }
}
