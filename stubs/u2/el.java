// Stand-in for the ad SDK, which no registry serves (not the app's code): the client factory native-ad loaders are
// built with.
package u2;

public final class el {
}
