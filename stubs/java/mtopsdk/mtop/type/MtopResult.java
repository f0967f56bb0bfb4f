// Stand-in for the mtop SDK's marker interface mtopsdk.mtop.type.MtopResult, which the tree's
// CacheConfig, CacheData, MtopOutDo and MtopRequest implement; it has no members.
package mtopsdk.mtop.type;

public interface MtopResult {
}
