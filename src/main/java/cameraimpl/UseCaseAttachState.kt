/*
 * The LinkedHashMap keeps insertion order, which fixes the order of SessionConfig ids.
 */
package cameraimpl

/** The attach info of each use case on a camera, by use case id. */
class UseCaseAttachState {
    val attachInfoMap = LinkedHashMap<String, UseCaseAttachInfo>()
}
