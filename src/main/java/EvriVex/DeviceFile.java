package EvriVex;

public class DeviceFile {
}
