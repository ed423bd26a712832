/*
 * Empty package-private class with no fields or methods.
 */
package app.message.sync;

class Placeholder {
}
