package EvriVex;

public class RMCPPlus extends RMCP {
}
