/*
 * One-method interface through which the component container hands out the joined version string.
 */
package app.version;

/** The versions of the libraries that make up the app, as one string. */
public interface VersionInfo {
  String getVersionInfo();
}
